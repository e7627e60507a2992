/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.example.lishan.counterfeit.bean.login;

public class editUserInfoBean {
}
