/*
 * Offers resume, sync and pause calls with no result and a Nation list. It also has four
 * string-argument requests that all declare Throwable: three return String and one returns
 * RegisterResponse.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.Nation;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;

import java.util.List;

public interface SyncService {
  void resume();
  void sync();
  void pause();
  List<Nation> listAll();
  String fetchBlock(String Block, String Node, String lenOrUrl) throws Throwable;
  String read(String imgAddr, String serviceId) throws Throwable;
  RegisterResponse bindResult(String Block, String Node, String lenOrUrl) throws Throwable;
  String fetchLine(String line, String imgPath) throws Throwable;
}
