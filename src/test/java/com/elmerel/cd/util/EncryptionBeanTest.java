package com.elmerel.cd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EncryptionBeanTest {

  @Test
  public void searchTokenSurvivesEncryptionAndDecryption() {
    String key = EncryptionBean.encrypt("token-for-online-search");
    assertFalse(key.indexOf("token") >= 0);
    assertEquals("token-for-online-search", EncryptionBean.decrypt(key));
    assertNull(EncryptionBean.encrypt(null));
  }
}
