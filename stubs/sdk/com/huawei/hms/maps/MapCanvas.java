/* Part of the stand-in for the Huawei HMS Maps SDK, which is not served here. */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.Marker;

/**
 * The view a map fragment shows: a plain background with a faint grid every 10 degrees and the
 * map's markers at their projected places. Bitmap icons stand with their bottom centre on the
 * point; the default pin is a red dot.
 */
final class MapCanvas extends View {
    private static final int BACKGROUND = Color.rgb(0xE8, 0xEE, 0xF2);
    private static final int GRID = Color.rgb(0xD0, 0xD8, 0xDE);
    private static final int PIN = Color.rgb(0xE5, 0x39, 0x35);

    private final HuaweiMap map;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinCentrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapCanvas(Context context, HuaweiMap map) {
        super(context);
        this.map = map;
        gridPaint.setColor(GRID);
        pinPaint.setColor(PIN);
        pinCentrePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onLaidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        CameraPosition camera = map.getCameraPosition();
        float density = getResources().getDisplayMetrics().density;
        double world = Mercator.worldPx(camera.zoom, density);
        double left = Mercator.x(camera.target.longitude) * world - getWidth() / 2.0;
        double top = Mercator.y(camera.target.latitude) * world - getHeight() / 2.0;

        for (int lng = -180; lng <= 180; lng += 10) {
            float sx = (float) (Mercator.x(lng) * world - left);
            canvas.drawLine(sx, 0, sx, getHeight(), gridPaint);
        }
        for (int lat = -80; lat <= 80; lat += 10) {
            float sy = (float) (Mercator.y(lat) * world - top);
            canvas.drawLine(0, sy, getWidth(), sy, gridPaint);
        }

        float pinRadius = 8 * density;
        for (Marker marker : map.markers()) {
            float sx = (float) (Mercator.x(marker.getPosition().longitude) * world - left);
            float sy = (float) (Mercator.y(marker.getPosition().latitude) * world - top);
            Bitmap icon = marker.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, sx - icon.getWidth() / 2f, sy - icon.getHeight(), null);
            } else {
                canvas.drawCircle(sx, sy - pinRadius, pinRadius, pinPaint);
                canvas.drawCircle(sx, sy - pinRadius, pinRadius / 3, pinCentrePaint);
            }
        }
    }
}
