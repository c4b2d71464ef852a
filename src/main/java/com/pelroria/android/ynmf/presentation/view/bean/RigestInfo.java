/*
 * Serializable response envelope: an error code and message wrapping a nested block with the user
 * id, token and first-login marker.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

public class RigestInfo implements Serializable {


 public int errcode;
 public String errmsg;

 public Data data;

 public class Data implements Serializable
 {
  public int user_base_id;
  public String token;
  public String firestLogin;
 }

}
