/*
 * When it is made, the manager schedules one task on a strand of its own; that task sets started
 * to true, so until the scheduler runs it, started reads false.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

public class DeviceSupportManagerImpl : DeviceSupportCallbacks {

    /**
     * Set to true by the scheduled DeviceSupportRunnable with action 4.
     */
    public var started:Boolean = false
    
    public var supportRegistry:SupportRegistry = SupportRegistry()
    
    public val listeners:CopyOnWriteArrayList<Any> = CopyOnWriteArrayList<Any>()
    init {
        Task.TaskBuilder("DeviceSupportManagerImpl" + ".DeviceSupportManagerImpl").apply { priority = 6 }.apply { strand = Strand.factory.create("DeviceSupportManagerImpl") }.apply { runnable = DeviceSupportRunnable(this@DeviceSupportManagerImpl, 4) }.apply { limit = 2 }.run(TaskScheduler::schedule)
    }
}
