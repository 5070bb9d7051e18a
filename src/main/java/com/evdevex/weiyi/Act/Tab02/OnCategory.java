/*
 * Callback that both tab fragments implement to open the category picker.
 */
package com.evdevex.weiyi.Act.Tab02;

public interface OnCategory {

    void goCategory();

}
