package hik.business.isms.fdbindplatform.remote;

import g.d0;

import j.s.e_2;

public interface BindPlatformApi {

  /**
   * Takes no arguments. The only request detail is the string "beforeLoginForC".
   */
  @e_2("beforeLoginForC")
  j.b<d0> fetchBeforeLogin();
}
