/*
 * An empty class with no fields or methods; an instance carries no data.
 */
package com.syvotix.apps.bean.BBean;

public class GameVideoCompletionBean {
}
