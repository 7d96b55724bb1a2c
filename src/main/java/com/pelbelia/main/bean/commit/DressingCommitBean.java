package com.pelbelia.main.bean.commit;

/**
 * The data a dressing commit carries; nothing in the app fills or reads it yet.
 */
public class DressingCommitBean {
}
