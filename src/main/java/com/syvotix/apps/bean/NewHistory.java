/*
 * Wraps a list of History under the key GetJson.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class NewHistory {


    public List<History> GetJson;

}
