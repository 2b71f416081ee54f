/*
 * Holds the current user, set by setUser and restored by initUser.
 */
package com.ll.jiecao.core;

import com.to8to.api.entity.user.SUser;

public interface TAccountManager {

    void setUser(SUser user);

    SUser getUser();

    void initUser();

}
