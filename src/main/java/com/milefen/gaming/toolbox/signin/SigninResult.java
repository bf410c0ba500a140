package com.milefen.gaming.toolbox.signin;

/**
 * The sign-in answer: code 0 when the request went through, with the outcome in data; any other
 * code is a failure that msg and detail describe.
 */
public class SigninResult {
    private int code;
    private String msg;
    private String detail;
    private Data data;

    public SigninResult(int code, String msg, String detail) {
        this.code = code;
        this.msg = msg;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDetail() {
        return detail;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Set when the server refused the sign-in, such as a second one on the same day.
         */
        private String error;
        private int count;
        private int bonus;
        private Long redEnvelopeId;

        public String getError() {
            return error;
        }

        public int getCount() {
            return count;
        }

        public int getBonus() {
            return bonus;
        }

        public Long getRedEnvelopeId() {
            return redEnvelopeId;
        }
    }
}
