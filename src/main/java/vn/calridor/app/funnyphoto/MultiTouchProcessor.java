/*
 * Turns Android MotionEvents into per-pointer calls of the inherited a(x, y, action, pointerId,
 * event). Down and pointer-down both become ACTION_DOWN for the pointer that changed, and up and
 * pointer-up both become ACTION_UP. Cancel and outside keep their own codes. A move is sent for
 * every pointer, since one move event carries all active pointers. Construction throws
 * MultiTouchUnsupportedException when DeviceFeatureChecker reports the ECLAIR level unsupported.
 */
package vn.calridor.app.funnyphoto;

import android.view.MotionEvent;

import org.anddev.andengine.e.a.a.a;

public class MultiTouchProcessor extends a {
	public MultiTouchProcessor()
			throws MultiTouchUnsupportedException {
		/* At least Android 2.0 is needed. */
		if (!DeviceFeatureChecker.isSdkLevelSupported()) {
			throw new MultiTouchUnsupportedException();
		}
	}

	private int getPointerIndex(final MotionEvent pMotionEvent) {
		// Bits 8 to 15 of the action hold the pointer index. Example: 0x0105, a pointer-down,
		// gives (0x0105 & 0xff00) >> 8 = 1.
		return (pMotionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> 8;
	}

	private boolean dispatchPointerEvent(int pTouchEventType,
			final MotionEvent pMotionEvent) {
		final int pointerIndex = getPointerIndex(pMotionEvent);
		// The index is only the pointer's slot in this event, while the ID stays with the same
		// finger across events, so the ID is what gets passed on.
		final int pointerID = pMotionEvent.getPointerId(pointerIndex);
		return a(pMotionEvent.getX(pointerIndex),
				pMotionEvent.getY(pointerIndex), pTouchEventType, pointerID,
				pMotionEvent);
	}

	private boolean dispatchAllPointers(final MotionEvent pMotionEvent) {
		boolean handled = false;

		// Goes from the last pointer down to index 0. Because |= does not short-circuit, every
		// pointer is dispatched even after one reports it was handled.
		for (int i = pMotionEvent.getPointerCount() - 1; i >= 0; --i) {
			final int pointerID = pMotionEvent.getPointerId(i);

			handled |= a(pMotionEvent.getX(i),
					pMotionEvent.getY(i), MotionEvent.ACTION_MOVE,
					pointerID, pMotionEvent);
		}

		return handled;
	}

	@Override
	public boolean a(final MotionEvent pMotionEvent) {
		final int motionEventAction = pMotionEvent.getAction()
				& MotionEvent.ACTION_MASK;

		boolean handled = false;

		switch (motionEventAction) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			handled = dispatchPointerEvent(MotionEvent.ACTION_DOWN,
					pMotionEvent);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			handled = dispatchPointerEvent(MotionEvent.ACTION_UP,
					pMotionEvent);
			break;
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
			handled = dispatchPointerEvent(motionEventAction, pMotionEvent);
			break;
		case MotionEvent.ACTION_MOVE:
			handled = dispatchAllPointers(pMotionEvent);
			break;
		// Any other masked action, such as hover or scroll events from newer platforms, throws
		// IllegalArgumentException instead of being ignored.
		default:
			throw new IllegalArgumentException("Invalid Action detected: "
					+ motionEventAction);
		}
		return handled;
	}
}
