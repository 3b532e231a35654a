package co.classplus.app.data.model.dynamiccards.onboarding;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class OnboardingProcessModel {
}
