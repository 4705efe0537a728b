package com.selvanix.tv.activities;

/**
 * Base of the top-level screens (home, children's songs): everything they use comes from
 * AbstractPlayActivity.
 */
public abstract class AbstractMainActivity extends AbstractPlayActivity {
}
