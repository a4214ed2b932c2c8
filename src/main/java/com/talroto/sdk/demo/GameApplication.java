/*
 * Application class with no code of its own, so all app-level setup is inherited from
 * MidApplication.
 */
package com.talroto.sdk.demo;

import com.talroto.sdk.main.MidApplication;

public class GameApplication extends MidApplication {
}
