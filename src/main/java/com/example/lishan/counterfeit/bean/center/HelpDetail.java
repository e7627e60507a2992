/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.example.lishan.counterfeit.bean.center;

public class HelpDetail {
}
