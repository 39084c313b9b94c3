/*
 * Binds the generic base DAO to JPushMessageInfo, giving each instance its own DataBaseHelp
 * created from the caller's context.
 */
package com.galvafen.mobile.staff.db;

import android.content.Context;

import com.galvafen.mobile.staff.entity.JPushMessageInfo;
import com.shcd.framework.ahibernate.dao.impl.BaseDaoImpl;

public class MessageInfoDaoImpl extends BaseDaoImpl<JPushMessageInfo>{
  public MessageInfoDaoImpl(Context context) {
    super(new DataBaseHelp(context));
  }

  
}
