package com.nokia.wtk.diagnostics.security;

class WimManager$5 implements java.lang.Runnable {
    final private WimManager.ListModel model;

    WimManager$5 (WimManager.ListModel ListModel)
    {
        this.model = ListModel;
    }

    /**
     * The first unlocked check avoids taking the lock when nothing changed. The recheck under the
     * lock ensures that concurrent runs reload only once per dirty period.
     */
    public void run () {
        if (model.dirty) {
            synchronized (model) {
                if (model.dirty) {
                    model.reload();
                    model.dirty = false;
                }
            }
        }
    }
}
