/*
 * Contract for a component that is initialized with a greenDAO master and then exposes that master
 * and its session.
 */
package cn.galnorex.finance.framework.greenDao;

import cn.galnorex.finance.framework.ui.BaseModel;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;

public interface IGreenDaoManager extends BaseModel {
    AbstractDaoMaster getDaoMaster();

    AbstractDaoSession getDaoSession();

    void init(AbstractDaoMaster daoMaster);
}
