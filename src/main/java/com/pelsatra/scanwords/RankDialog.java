/*
 * Shows the end-of-level result as a modal panel over a dimmed screen. The panel has five stars
 * for the grid's rate, the level's points, rank and time, the overall points and rank, and an Ok
 * and a Forward button. The constructor builds fixed labels and value strings that read "0". Each
 * step tick then moves the *_c display counters and rate_c toward their finals and writes them
 * into those strings. draw lays everything out from the x, y, width and height that calcSizes
 * derives from the surface size, and a press on either button closes the dialog through mDie,
 * after which onDie hides it.
 */
package com.pelsatra.scanwords;

import android.view.MotionEvent;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Результат уровня
 */

public final class RankDialog extends ScreenObject implements IPressButton {

    /**
     * Panel size in unscaled units; calcSizes multiplies both by the surface scale.
     */
    public final int tw = 600, th = 440;
    /**
     * Values currently shown, starting at zero and advanced by step toward the matching finals
     * below.
     */
    public int points_c, rating_c, time_c, total_points_c, total_rank_c;
    public final int points, rating, time, total_points, total_rank;
    public final ScanWordGrid mGrid;
    /**
     * Star rating currently shown; step moves it toward mGrid.rate and draw turns it into whole
     * and partial stars.
     */
    public float rate_c;

    public final int star_on[] = {377, 394, 80, -80};
    /**
     * Same start as star_on but kept separate because draw overwrites its third element with the
     * partial-star width each frame, which leaves star_on untouched.
     */
    public final int star_on_cut[] = {377, 394, 80, -80};

    public final SButton sForward, sOk;

    public final AngleString aTitle;
    public final AngleString aPointsLbl;
    public final AngleString aPoints;
    public final AngleString aRankLbl;
    public final AngleString aRank;
    public final AngleString aTimeLbl;
    public final AngleString aTime;
    public final AngleString aTitleGeneral;
    public final AngleString aTotalPointsLbl;
    public final AngleString aTotalPoints;
    public final AngleString aTotalRatingLbl;
    public final AngleString aTotalRating;

    public final int star_off[] = {377, 474, 80, -80};
    public final int bg[] = {128, 288, 32, -32};

    public RankDialog(AngleSurfaceView mGLSurfaceView, Game game, ScanWordGrid grid, int points, int rating, int time, int total_points, int total_rank) {
        mGrid = grid;

        aTitle = new AngleString(Game.headerFont30, mGrid.mName, 0, 0);
        aTitle.setScale(1f);

        aPointsLbl = new AngleString(Game.headerFont30, Game.r.getString(R.string.solve_pionts), 0, 0);
        aPointsLbl.color(0.8f, 0.8f, 0.8f, 1f);
        aPoints = new AngleString(Game.headerFont30, "0", 0, 0);
        aPoints.setScale(1f);

        aRankLbl = new AngleString(Game.headerFont30, Game.r.getString(R.string.solve_rank), 0, 0);
        aRankLbl.color(0.8f, 0.8f, 0.8f, 1f);
        aRankLbl.setScale(1f);
        aRank = new AngleString(Game.headerFont30, "0", 0, 0);
        aRank.setScale(1f);

        aTimeLbl = new AngleString(Game.headerFont30, Game.r.getString(R.string.solve_time), 0, 0);
        aTimeLbl.color(0.8f, 0.8f, 0.8f, 1f);
        aTimeLbl.setScale(1f);
        aTime = new AngleString(Game.headerFont30, "0", 0, 0);
        aTime.setScale(1f);

        aTitleGeneral = new AngleString(Game.headerFont30, Game.r.getString(R.string.solve_total), 0, 0);
        aTitleGeneral.setScale(1f);

        aTotalPointsLbl = new AngleString(Game.headerFont30, Game.r.getString(R.string.solve_total_points), 0, 0);
        aTotalPointsLbl.color(0.8f, 0.8f, 0.8f, 1f);
        aTotalPointsLbl.setScale(1f);
        aTotalPoints = new AngleString(Game.headerFont30, "0", 0, 0);
        aTotalPoints.color(0.2f,1f,0.2f, 1f);
        aTotalPoints.setScale(1f);

        aTotalRatingLbl = new AngleString(Game.headerFont30, Game.r.getString(R.string.solve_total_rank), 0, 0);
        aTotalRatingLbl.color(0.8f,0.8f,0.8f,1f);
        aTotalRatingLbl.setScale(1f);
        aTotalRating = new AngleString(Game.headerFont30, "0", 0, 0);
        aTotalRating.color(1f,0.7f,0f,1f);
        aTotalRating.setScale(1f);

        // sForward is built with id 0 and sOk with id 1, and itemPressed tells them apart by that
        // id. The earlier number only selects the btn array inside SButton.
        sForward = new SButton(mGLSurfaceView, game, "", 10, 0, this);
        sOk   = new SButton(mGLSurfaceView, game, "", 0, 1, this);

        addObject(sForward);
        addObject(sOk);

        this.points = points;
        this.rating = rating;
        this.time = time;
        this.total_points = total_points;
        this.total_rank = total_rank;
    }

    @Override
    public void surfaceChanged() {
        // Layout depends on the surface size, so it is recomputed before the base class handles
        // the change.
        calcSizes();
        super.surfaceChanged();
    }

    @Override
    public void added() {
        setVisible(true);
        // Layout is computed here as well so the panel has a size on its first draw.
        calcSizes();
    }

    public void calcSizes() {
        width = tw * AngleSurfaceView.rScale;
        height = th * AngleSurfaceView.rScale;

        x = AngleSurfaceView.roWidth / 2f - width / 2f;
        // On a portrait surface the panel sits 200 scaled units from the top; otherwise it is
        // centered vertically.
        if (AngleSurfaceView.roWidth < AngleSurfaceView.roHeight) y = 200 * AngleSurfaceView.rScale;
        else y = AngleSurfaceView.roHeight / 2f - height / 2f;

        float scale = AngleSurfaceView.rScale;
        // mBaseScale must be set before the getWidth and getHeight calls below, since SButton
        // multiplies its size by it.
        sOk.mBaseScale = scale;
        sForward.mBaseScale = scale;

        sOk.x = AngleSurfaceView.roWidth / 2f - sOk.getWidth() / 2f;
        // Ok is centered on the screen and straddles the panel's bottom edge, with half its height
        // below it. Forward shares that row but sits 20 scaled units from the right screen edge.
        sOk.y = y + height - (sOk.getHeight() / 2f);

        sForward.x = AngleSurfaceView.roWidth - sForward.getWidth() - (20 * AngleSurfaceView.rScale);
        sForward.y = y + height - (sForward.getHeight() / 2f);

        aTitle.mScale = scale;

        aPointsLbl.mScale  = scale;
        aPoints.mScale = scale;

        aRankLbl.mScale  = scale;
        aRank.mScale = scale;

        aTimeLbl.mScale  = scale;
        aTime.mScale = scale;

        aTitleGeneral.mScale = scale;

        aTotalPointsLbl.mScale  = scale;
        aTotalPoints.mScale = scale;
        aTotalRatingLbl.mScale = scale;
        aTotalRating.mScale = scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While visible the dialog consumes every touch, whatever its children return, so nothing
        // underneath reacts.
        if (!isVisible) return false;
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDie() {
        setVisible(false);
    }

    @Override
    public void draw(GL10 gl) {
        // Nothing is drawn while hidden or while width is still zero, before calcSizes has sized
        // the panel.
        if (!isVisible || width == 0) return;

        float scale = AngleSurfaceView.rScale;

        G.bindTexture(Game.mTileTex, gl, GL10.GL_NEAREST);

        // затемнение
        gl.glColor4f(0, 0, 0, 0.5f);
        // The full-screen pass dims everything behind the dialog. The second pass lays the same
        // half-transparent black over the panel's band, which spans the whole screen width, so the
        // band comes out darker.
        G.draw(gl, bg, 0, 0, AngleSurfaceView.roWidth, AngleSurfaceView.roHeight);

        // плашка
        G.draw(gl, bg, 0, y, AngleSurfaceView.roWidth, height);

        // Color goes back to opaque white so the stars and text are not tinted by the dimming
        // color.
        gl.glColor4f(1f, 1f, 1f, 1f);

        float xx, yy;

        // The rate is read in percent with 20 per star: rate_c 0.5 gives 50, so stars is 2 and
        // third is 10. A rate of 1.0 gives five full stars and no remainder.
        int stars = (int)(rate_c * 100) / 20;
        int third = (int)(rate_c * 100) % 20;

        // звезды
        for (int i = 0; i < stars; i++) {
            xx = x + 50f * scale;
            xx += i * 100f * scale;
            yy = y + (star_on[3] / 2f);
            G.draw(gl, star_on, xx, yy, star_on[2], -star_on[3]);
        }
        // пустые звезды
        for (int i = stars; i < 5; i++) {
            xx = x + 50f * scale;
            xx += i * 100f * scale;
            yy = y + (star_off[3] / 2f);
            G.draw(gl, star_off, xx, yy, star_off[2], -star_off[3]);
        }
        // частичная звезда
        if (third != 0) {
            // The partial star sits on the first empty slot, drawn over the empty star there. Its
            // width is the remainder's share of a full star: third 10 gives 10/20 of 80, a width
            // of 40.
            xx = x + 50f * scale + stars * 100f * scale;
            yy = y + (star_off[3] / 2f);
            int new_w = (int)((third / 20f) * star_on[2]);
            star_on_cut[2] = new_w;
            G.draw(gl, star_on_cut, xx, yy,  new_w, -star_on_cut[3]);
        }

        // название уровня
        G.drawString(gl, aTitle, x + width / 2f - aTitle.getWidth() / 2f, y + 100f * scale);

        // Each row puts its label 90 scaled units from the panel's left. Its value is
        // right-aligned 90 units from the panel's right by subtracting the value's width, and rows
        // are 35 scaled units apart.
        G.drawString(gl, aPointsLbl, x + 90f * scale, y + 135f * scale);
        G.drawString(gl, aPoints, x + width - 90f * scale - aPoints.getWidth(), y + 135f * scale);

        G.drawString(gl, aRankLbl, x + 90f * scale, y + 170f * scale);
        G.drawString(gl, aRank, x + width - 90f * scale - aRank.getWidth(), y + 170f * scale);

        G.drawString(gl, aTimeLbl, x + 90f * scale, y + 205f * scale);
        G.drawString(gl, aTime, x + width - 90f * scale - aTime.getWidth(), y + 205f * scale);

        //общие очки
        G.drawString(gl, aTitleGeneral, x + width / 2f - aTitleGeneral.getWidth() / 2f,
                y + 275f * scale);
        G.drawString(gl, aTotalPointsLbl, x + 90f * scale, y + 310f * scale);
        G.drawString(gl, aTotalPoints, x + width - 90f * scale - aTotalPoints.getWidth(), y + 310f * scale);

        G.drawString(gl, aTotalRatingLbl, x + 90f * scale, y + 345f * scale);
        G.drawString(gl, aTotalRating, x + width - 90f * scale - aTotalRating.getWidth(), y + 345f * scale);

        // Clears the flag that step sets on every tick, before the base class draws the children.
        doDraw = false;
        super.draw(gl);
    }


    /**
     * Each tick raises a counter by a tenth of its final value, truncated to int and capped at the
     * final. Finals of 10 or less are shown at once. For points
     * 50 the display runs 5, 10, ..., 50. The star rate has no such threshold and fills in about
     * ten ticks.
     */
    @Override
    public void step(float panelScroll) {

        // очки
        if (points_c < points && points>10) points_c = Math.min(points, (int) (points_c + points / 10f));
        else points_c = points;
        // Counters are converted and written into their strings on every tick, even after they
        // have reached their finals.
        String pp = "" + points_c;
        aPoints.set(pp);

        // разряд
        if (rating_c < rating && rating>10) rating_c = Math.min(rating, (int) (rating_c + rating / 10f));
        else rating_c = rating;
        pp = "" + rating_c;
        aRank.set(pp);

        // время
        if (time_c < time && time>10) time_c = Math.min(time, (int) (time_c + time / 10f));
        else time_c = time;
        // Time is formatted by DBUtil.getTimeString rather than shown as a plain number.
        String time_str = DBUtil.getTimeString(time_c);
        aTime.set(time_str);

        // общие очки
        if (total_points_c < total_points && total_points>10) total_points_c = Math.min(total_points, (int) (total_points_c + total_points / 10f));
        else total_points_c = total_points;
        pp = "" + total_points_c;
        aTotalPoints.set(pp);

        // общий разряд
        if (total_rank_c < total_rank && total_rank>10) total_rank_c = Math.min(total_rank, (int) (total_rank_c + total_rank / 10f));
        else total_rank_c = total_rank;
        pp = "" + total_rank_c;
        aTotalRating.set(pp);

        // рейтинг
        if (rate_c < mGrid.rate ) rate_c += mGrid.rate / 10f;
        else rate_c = mGrid.rate;

        // The rate loop above adds a tenth of mGrid.rate per tick and clamps on the first tick
        // where rate_c is no longer below it, so a zero rate stays at zero. The dialog is then
        // flagged for redrawing.
        doDraw = true;
        super.step(panelScroll);

    }

    @Override
    public void itemPressed(int id, ScanWordGrid grid) {
        // Only sForward has id 0, so it alone asks the scan UI for action 16. Either button then
        // marks the dialog to die, provided it is still attached to a parent.
        if (id == 0) Game.mScanUI.setAction(16);
        if (getParent() != null) {
            mDie = true;
        }
    }
}
