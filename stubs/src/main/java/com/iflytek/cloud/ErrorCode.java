// Stand-in for iFlytek MSC's ErrorCode (not served by any registry): the success code.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
