package kr.co.cynenia.fpms;

import androidx.core.app.JobIntentService;

/**
 * Base of the app's push service: work is queued to it with JobIntentService.enqueueWork.
 */
public abstract class FPMSJobIntentService extends JobIntentService {
}
