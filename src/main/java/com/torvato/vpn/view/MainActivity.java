package com.torvato.vpn.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's main screen, opened by the splash once the free server list is stored.
 */
public class MainActivity extends AppCompatActivity {
}
