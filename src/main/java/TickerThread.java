/*
 * Background ticker that sleeps for interval milliseconds and then builds a TickEvent with the
 * listener list and an increasing tick count; start launches a fresh worker and resets the count.
 */
import java.util.Vector;

public class TickerThread implements Runnable {

	Vector listeners;
	Vector queue;
	int interval;
	int tickCount;
	private volatile Thread thread = null;

	public TickerThread(int intv, EventHandler handler) {
		this.tickCount = 0;
		this.interval = intv;
		this.listeners = new Vector();
		this.queue = new Vector();
		if (handler != null) {
			this.listeners.addElement(handler);
		}

	}
	
	public void start() {
		this.thread = new Thread(this);
		this.tickCount = 0;
		this.thread.start();
	}
	
	public void stop() {
		// Clearing the field first makes run's identity check fail, the interrupt cuts a pending
		// sleep short, and the join waits at most one second.
		Thread worker = this.thread;
		this.thread = null;
		if (worker != null && worker != Thread.currentThread()) {
			try {
				worker.interrupt();
				worker.join(1000L);
			} catch (InterruptedException e) {
			}

		}
	}
	
	public void run() {
		int guard = NumberFormatter.flowFlag;
		Thread current = Thread.currentThread();
		current.setPriority(1);
		while (this.thread == current) {
			try {
				Thread.sleep((long) this.interval);
			} catch (InterruptedException e) {
			}

			// the event delivers itself to the listeners on construction
			new TickEvent(this, this.listeners, this.tickCount++);
			if (guard != 0) {
				break;
			}
		}

	}
}
