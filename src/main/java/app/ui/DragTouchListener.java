/*
 * Lets the user drag a floating view by touch. On press it records the window's position from the
 * service's layout params and the raw touch point. On each move it shifts the params by the
 * finger's travel and applies them through the window manager.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.syneno.smart.ui.call.CallingService;

public class DragTouchListener implements View.OnTouchListener {
    private int windowStartX;
    private int windowStartY;
    private float touchDownRawX;
    private float touchDownRawY;
    public final CallingService service;

    public DragTouchListener(CallingService context) {
        service = context;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean retValue;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                windowStartX = service.params.x;
                windowStartY = service.params.y;

                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();

                retValue = true;
                break;
            case MotionEvent.ACTION_UP:
                retValue = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each offset is measured from the press point, not from the previous move. For
                // example, a window starting at x 100, pressed at raw 300 and moved to raw 350,
                // gets x 150.
                int windowNewX = windowStartX + (int) (event.getRawX() - touchDownRawX);
                int windowNewY = windowStartY + (int) (event.getRawY() - touchDownRawY);

                service.params.x = windowNewX;
                service.params.y = windowNewY;

                // With no floating view, only the stored params change and nothing is re-laid out.
                if (service.floatingView != null) {
                    CallingService.getWindowManager(service).updateViewLayout(service.floatingView, service.params);
                }
                retValue = true;
                break;
            // Any other action, including cancel, returns false so the event is not consumed.
            default:
                retValue = false;
                break;
        }

        return retValue;
    }
}
