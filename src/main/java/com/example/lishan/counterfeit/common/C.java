/*
 * Shared integer and string constants kept in one interface, so other classes can refer to them as
 * C.NAME or get them by implementing C.
 */
package com.example.lishan.counterfeit.common;

/**
 * 存储不变常量
 */

public interface C {
    int PAGESIZE=15;//分页大小

    int NICK_NAME_MODIFY=100;
    int HEADER_MODIFY = 101;
    int REQUEST_SUCCESS = 1;
    String SEARCH_TAG = "search_tag";
    String MODIFY_TAG = "modify_tag";
    String WITHDRAW_TAG = "withdraw_tag";
    String MINE_PUBLISH_TAG = "mine_publish_tag";
    String INTENT_DATA = "intent_data";
    String INTENT_INDEX = "intent_index";
    String INTENT_TITLE = "intent_title";
    String DELETE_TAG = "delete_tag";
    int BUY_CODE = 102;
    int GET_MEAL = 103;
    int NO_POST_PARAMS = -1;
    int ALL_WORD = 104;
    int ADD_WORD = 105;
    int CONFIG_CODE = 106;
    int EXIT_CASH = 107;
    int SEARCH_PERIOD = 108;
    int LOGIN_OPENID = 109;
    /**
     * Equal to the HTTP 401 Unauthorized status code.
     */
    int TOKEN_INVALID = 401;
    /**
     * Has the same value, 100, as NICK_NAME_MODIFY.
     */
    int REQUEST_RESULT_CODE = 100;
    int CODE_SMS = 10;
    int CODE_FORGET = 11;
    int DEFALUT_DATA_TYPE = 0;
}
