package unnamed

/**
 * Marks the helpers that resolve what chatbot settings and avatars look like
 * ([ChatbotAvatarResolver]); they are feature modules, verified before use.
 */
interface ChatbotHelper : FeatureModule
