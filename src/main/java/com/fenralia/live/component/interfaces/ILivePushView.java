/*
 * Contract with one stopPush method for a live-push screen.
 */
package com.fenralia.live.component.interfaces;

/*
* 开播讲解界面*/
public interface ILivePushView {
    public void stopPush();
}
