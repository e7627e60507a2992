/*
 * Declares an empty class, with no fields or methods yet.
 */
package com.example.lishan.counterfeit.bean.thusiastic;

public class addTaskCommentBean {
}
