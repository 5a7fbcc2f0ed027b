/*
 * Menu reply: two boolean switches and a Menu holding the top-level buttons.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Menu of an official account conversation.
 */
public class AccountMenuResult {
    public boolean chatSwitch;
    public boolean hidePlusMenu;
    public Menu menu;

    /**
     * Nested holder, so the buttons are read from a button list inside menu.
     */
    public static class Menu {
        public List<AccountMenuButtonInfo> button;
    }
}
