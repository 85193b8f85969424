/*
 * Wraps a finger-drawn signature pad in a popup; the constructor inflates pop_signature_view
 * through BasePop and finds the SignatureView inside it. The view collects every stroke into one
 * Path from touch events and redraws it on each invalidate. clear resets that Path, and
 * getSignatureBitmap replays it onto a fresh transparent bitmap with the same Paint, so the saved
 * image matches what was shown.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garlarel.westernelectric.R;

/**
 * 签名板：用手指在 signatureView 上签名。按钮 cancel_signature、clear_signature、save_signature
 * 交给调用方，保存时调用方取 signatureView.getSignatureBitmap() 写成图片文件再上传。
 */
public class SignatureViewPop extends BasePop {

    public SignatureView signatureView;

    public SignatureViewPop(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.pop_signature_view, itemsOnClick,
                R.id.cancel_signature, R.id.clear_signature, R.id.save_signature);
        signatureView = (SignatureView) view.findViewById(R.id.signature_view);
    }

    /**
     * 手写区：记下手指划过的笔画并画出来
     */
    public static class SignatureView extends View {

        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public SignatureView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // Stroke width is 3 dp converted to pixels, so lines look equally thick at any
            // density; for example, density 2.0 gives 6 px.
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true on ACTION_DOWN makes Android deliver the following MOVE and UP events
            // to this view; any other action returns false and skips the redraw.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch-down starts a new subpath, so separate strokes are not joined by
                    // a line.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 连上两次回调之间的所有触点，快速划动时笔画也是连续的
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    path.lineTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    break;
                default:
                    return false;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        /**
         * 清除签名
         */
        public void clear() {
            path.reset();
            invalidate();
        }

        /**
         * 签名图片：与手写区同样大小，笔画之外是透明的
         */
        public Bitmap getSignatureBitmap() {
            // Math.max keeps the size at least 1x1, because createBitmap rejects a zero width or
            // height, which the view has before layout.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawPath(path, paint);
            return bitmap;
        }
    }
}
