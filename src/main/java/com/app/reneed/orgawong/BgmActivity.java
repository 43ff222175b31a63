/*
 * bgmPlay has an empty body, so a call has no effect.
 */
package com.app.reneed.orgawong;

public class BgmActivity {
        public void bgmPlay(String bgmPlay){
        }
}
