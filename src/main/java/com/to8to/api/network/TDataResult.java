package com.to8to.api.network;

/**
 * One reply of the API server: its data, and for a page, how many rows there are in all.
 */
public class TDataResult<T> {

    private T data;
    private int allrow;

    public T getData() {
        return data;
    }

    public int getAllrow() {
        return allrow;
    }
}
