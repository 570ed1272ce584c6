/*
 * Message naming the hit list panel to hide; listeners register with INSTANCEOF, which matches
 * this class, and read the target through getAffectedPanel.
 */
package com.elmerel.cd.core.message;

import com.elmerel.cd.core.gui.HitListPanel;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class HideHitListPanel implements Message
{
    private HitListPanel _panel;
    public HideHitListPanel(HitListPanel panel)
    {
        _panel = panel;
    }

    public HitListPanel getAffectedPanel()
    {
        return _panel;
    }

    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(HideHitListPanel.class);
}
