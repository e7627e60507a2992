/*
 * Nests a ResultBean with an IsOauthBean that holds only an int status. Unlike
 * CheckUserPoweredBean in the home package, it has no deposit or desc and is not Serializable.
 */
package com.example.lishan.counterfeit.bean.thusiastic;

public class CheckUserPoweredBeam {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private IsOauthBean is_oauth;

        public IsOauthBean getIs_oauth() {
            return is_oauth;
        }

        public void setIs_oauth(IsOauthBean is_oauth) {
            this.is_oauth = is_oauth;
        }
    }

    public static class IsOauthBean {

        /**
         * An unset status reads 0, which a caller cannot tell apart from an explicit 0.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
