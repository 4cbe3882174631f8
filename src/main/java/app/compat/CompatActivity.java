/*
 * Declares an empty abstract AppCompatActivity base for activities to extend.
 */
package app.compat;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CompatActivity extends AppCompatActivity {
}
