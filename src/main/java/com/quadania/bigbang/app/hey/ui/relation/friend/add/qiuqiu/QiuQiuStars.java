/*
 * Draws a player's rank as a horizontal row. For grade 16 and up, it inflates one layout with a
 * rank icon picked from level / 100 and the level number. For lower grades, it draws starCount
 * stars, and the first level of them are filled. updateStars skips the rebuild when the arguments
 * match the cached ones. The stored text color is applied again after each rebuild.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.GameUtils;
import com.quadania.bigbang.ui.UiUtils;

public class QiuQiuStars extends LinearLayout {

    /**
     * -1 marks that no stars have been drawn yet.
     */
    private int level = -1;
    private int starCount = -1;
    private int grade = -1;
    /**
     * -1 means no text color has been set, and applyTextColor then leaves the text views alone.
     */
    private int starTextColor = -1;

    public QiuQiuStars(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The views are looked up on every call because each rebuild replaces the children. The
     * star-only row has neither text view, so both lookups return null there.
     */
    private void applyTextColor() {
        if (starTextColor != -1) {
            TextView starNum = (TextView) findViewById(R.id.item_star_count);
            if (starNum != null) {
                starNum.setTextColor(starTextColor);
            }
            TextView starDuan = (TextView) findViewById(R.id.qiuqiu_star_duan);
            if (starDuan != null) {
                starDuan.setTextColor(starTextColor);
            }
        }
    }

    public void setStars(int grade, int level, int starCount) {
        // The default star size is 14 dp.
        updateStars(grade, level, starCount, 14);
    }

    public void updateStars(int grade, int level, int starCount, int w) {
        if (this.level == level && this.starCount == starCount && this.grade == grade) {
            return;
        }
        int size = UiUtils.dpToPx(getContext(), (double) w);
        this.level = level;
        this.starCount = starCount;

        // For example, grade 16 and level 1234 show the icon for 12 and the text "1234". Grade 5,
        // level 2 and starCount 5 show two filled stars and then three empty ones.
        if (grade >= 16) {
            removeAllViews();
            LayoutInflater.from(getContext()).inflate(R.layout.qiuqiu_stars_duan_item, this);
            ImageView duan = (ImageView) findViewById(R.id.item_daduan);
            duan.setImageResource(GameUtils.getDuanIcon(level / 100));
            TextView starNum = (TextView) findViewById(R.id.item_star_count);
            starNum.setText(String.valueOf(level));

            ImageView imageView = (ImageView) findViewById(R.id.xing);
            // The params are changed in place, and the new size takes effect at the next layout
            // pass.
            LayoutParams params = (LayoutParams) imageView.getLayoutParams();
            params.width = size;
            params.height = size;
        } else {
            removeAllViews();
            for (int i = 0; i < starCount; ++i) {
                ImageView childView = (ImageView) LayoutInflater.from(getContext())
                        .inflate(R.layout.qiuqiu_stars_star_item, null);
                addView(childView, new LayoutParams(size, size));
                if (i < level) {
                    childView.setImageResource(R.drawable.qiuqiu_level_xing);
                }
                else {
                    childView.setImageResource(R.drawable.qiuqiu_level_xing1);
                }
            }
        }

        // The children were just replaced, so the stored color has to be applied to the new text
        // views.
        applyTextColor();
    }

    public void setTextColor(int starTextColor) {
        // Setting the same color again does nothing.
        if (starTextColor == this.starTextColor) {
            return;
        }
        this.starTextColor = starTextColor;
        applyTextColor();
    }

}
