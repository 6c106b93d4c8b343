/*
 * Builds service answers through static factories: newSuccess fills only ret, while newFaild sets
 * rc to RC_FAILED and fills err. A reader tells the two cases apart by rc alone.
 */
package com.valdanix.dto;

/** A service's answer: rc 0 with ret on success, rc 1 with err on failure. */
public class Result<T> {

    public static final int RC_SUCCESS = 0;
    public static final int RC_FAILED = 1;

    /**
     * Defaults to 0, which equals RC_SUCCESS, so newSuccess never calls setRc and a bare new
     * Result() also reads as success.
     */
    private int rc;
    private String err;
    private T ret;

    public static <T> Result<T> newSuccess() {
        return newSuccess(null);
    }

    public static <T> Result<T> newSuccess(T ret) {
        Result<T> result = new Result<>();
        result.setRet(ret);
        return result;
    }

    /**
     * Every newFaild overload leaves ret null, and this one also leaves err null, so only rc marks
     * the failure.
     */
    public static <T> Result<T> newFaild() {
        return newFaild(null);
    }

    public static <T> Result<T> newFaild(String err) {
        Result<T> result = new Result<>();
        result.setRc(RC_FAILED);
        result.setErr(err);
        return result;
    }

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public T getRet() {
        return ret;
    }

    public void setRet(T ret) {
        this.ret = ret;
    }
}
