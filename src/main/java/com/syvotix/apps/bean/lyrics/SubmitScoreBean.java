/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.syvotix.apps.bean.lyrics;

public class SubmitScoreBean {
}
