package com.fenralia.app.reslib.enums;

import com.fenralia.app.reslib.model.TopBarItem;

/**
 * A sliding-menu home (frame 22) tells its top bar which side menu holds the navigation and the
 * member centre.
 */
public interface App22MenuInfo {
    TopBarItem getContainLeftNavigate();

    void setContainLeftNavigate(TopBarItem containLeftNavigate);

    TopBarItem getContainRightNavigate();

    void setContainRightNavigate(TopBarItem containRightNavigate);

    TopBarItem getContainLeftMember();

    void setContainLeftMember(TopBarItem containLeftMember);

    TopBarItem getContainRightMember();

    void setContainRightMember(TopBarItem containRightMember);
}
