/*
 * Concrete ArrayList of RefuseReason that gives the appeal screen its empty starting reason list.
 */
package com.pelbelia.main.activity

import com.pelbelia.main.bean.RefuseReason

class RefuseReasonList : java.util.ArrayList<RefuseReason>()
