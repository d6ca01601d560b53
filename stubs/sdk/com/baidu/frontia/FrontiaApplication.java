// Local stand-in for Baidu Frontia's application base class (com.baidu.frontia.FrontiaApplication),
// which no package registry serves. The real one prepares the push SDK; here it is a plain
// Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
