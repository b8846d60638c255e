/*
 * A tip dialog showing a bonus card's days and award. setBonusCard must be called before refresh
 * or a button click, since both read the card.
 */
package app.dialog;

import android.content.Context;

import com.kq.bjmfdj.data.GoldBonusCardPer;
import com.sh.hydj.R;

import dialog.DialogClickListener;
import dialog.TipDialog;

/** The check-in streak's bonus card: positive sends its days, negative closes. */
public class BonusCardDialog extends TipDialog {
    private GoldBonusCardPer bonusCard;

    public BonusCardDialog(Context context) {
        super(context);
        // Dismisses the dialog first, then passes the card's days as a string to the listener, if
        // one is set.
        findViewById(R.id.btnTaskOk).setOnClickListener(v -> {
            dismiss();
            DialogClickListener l = getOnClickListener();
            if (l != null) l.onPositiveClick(String.valueOf(bonusCard.getDays()));
        });
    }

    public BonusCardDialog(Context context, int style) {
        this(context);
    }

    public GoldBonusCardPer getBonusCard() {
        return bonusCard;
    }

    public void setBonusCard(GoldBonusCardPer card) {
        bonusCard = card;
    }

    @Override
    public void refresh() {
        // The days and the award fill the welfare_bonus format in that order.
        setMessage(getContext().getString(R.string.welfare_bonus, bonusCard.getDays(), bonusCard.getAward()));
        super.refresh();
    }
}
