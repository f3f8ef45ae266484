// Stand-in for the User Messaging Platform's form error.
package com.google.android.ump;

public final class FormError {
}
