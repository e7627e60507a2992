/*
 * Nests a ResultBean that holds an IsOauthBean (int status and desc) and a DepositBean (int
 * status). Every class is Serializable, so the whole tree can be put into an Intent extra or a
 * Bundle.
 */
package com.example.lishan.counterfeit.bean.home;

import java.io.Serializable;

public class CheckUserPoweredBean implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * As a nested class, this is a separate type from the generic
     * com.example.lishan.counterfeit.bean.ResultBean. Each nested type must stay Serializable, or
     * serializing the outer object fails with NotSerializableException.
     */
    public static class ResultBean implements Serializable {

        private IsOauthBean is_oauth;
        private DepositBean deposit;

        public IsOauthBean getIs_oauth() {
            return is_oauth;
        }

        public void setIs_oauth(IsOauthBean is_oauth) {
            this.is_oauth = is_oauth;
        }

        public DepositBean getDeposit() {
            return deposit;
        }

        public void setDeposit(DepositBean deposit) {
            this.deposit = deposit;
        }
    }

    public static class IsOauthBean implements Serializable {

        private int status;
        private String desc;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public static class DepositBean implements Serializable {

        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
