package com.syvotix.common.base.mvvm;

/**
 * * View
 * *   ↓↑
 * ViewModel
 * *   ↓↑
 * Repository
 * *   ↓↑
 * DataBase     http
 */
public interface Rep {

}
