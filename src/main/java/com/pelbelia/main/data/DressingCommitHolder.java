/*
 * Exposes a private DressingCommitBean field through getCommitBean. The class has no constructor
 * or setter that assigns it.
 */
package com.pelbelia.main.data;

import com.pelbelia.main.bean.commit.DressingCommitBean;

public class DressingCommitHolder {

    private DressingCommitBean dataCommitBean;  // 提交时携带的数据

    public DressingCommitBean getCommitBean() {
        return dataCommitBean;
    }

}
