/*
 * Upload reply: outcome in code and msg, evaluation result in data.
 */
package com.syvotix.apps.bean;

/**
 * Result of uploading the recordings: code 0 and the evaluation in data.
 */
public class UpLoadResult {

    public int code;
    public String msg;
    public Test data;
}
