/*
 * Lock state for one scene, parsed by Gson from the lockpoints array of the getAppConfig reply and
 * stored in LockPointsManager.
 */
package com.lz.localgameswgwsmwd.bean;

/**
 * 解锁点：locktype 0 免费，1 看广告解锁，2 VIP解锁；unlock 为是否已解锁
 */
public class LockPointBean {
    /**
     * Gson fills these fields by their names, so they must keep the server's key names.
     */
    private String scene;
    private int locktype;
    private boolean unlock;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getLocktype() {
        return locktype;
    }

    public void setLocktype(int locktype) {
        this.locktype = locktype;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }
}
