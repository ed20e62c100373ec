package com.milelio.xapp.http.base;

/**
 * The reply envelope {"result":..,"msg":..,"data":..}. The converter fills data with the parsed
 * object of the service method's type (or the raw text when that type is String).
 */
public class XResponse {
    private String result;
    private String msg;
    private Object data;

    public XResponse() {
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This is an unchecked cast. If T does not match the stored object, the ClassCastException
     * shows up where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
