package com.yj.mcsdk.base;

import androidx.appcompat.app.AppCompatActivity;

/** Plain base of the SDK's screens. */
public class BaseActivity2 extends AppCompatActivity {
}
