package com.dratavan.xchat_android_core.bean.response;

/**
 * The envelope every API answer comes in: {"code":200,"message":"...","data":...}. Code 200 is
 * success.
 */
public class ServiceResult<T> {

    public static final int SUCCESS_CODE = 200;

    private int code;

    private String message;

    private T data;

    private long timestamp;

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The server's message, or for the local codes set by BaseModel (50010 unknown host, 50011
     * any other failure) a fixed text.
     */
    public String getErrorMessage() {
        if (code == 50010) {
            return "网络连接失败，请检查网络";
        } else if (code == 50011) {
            return "网络异常，请稍后重试";
        }
        return message;
    }

    public String getError() {
        return getErrorMessage();
    }

    @Override
    public String toString() {
        return "ServiceResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
