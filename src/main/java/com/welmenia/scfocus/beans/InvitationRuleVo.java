/*
 * Wraps the list of points rules, returned as stored.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * The points rules document.
 */
public class InvitationRuleVo {

    private List<EarnIntegralRule> listInfo;

    public List<EarnIntegralRule> getListInfo() {
        return listInfo;
    }
}
