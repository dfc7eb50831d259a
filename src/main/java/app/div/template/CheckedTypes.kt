package app.div.template

/** Matched by [TypeCheckPredicateOne]. */
interface FirstCheckedType

/** Matched by [TypeCheckPredicateTwo]. */
interface SecondCheckedType

/** Matched by [TypeCheckPredicateThree]. */
interface ThirdCheckedType

/** Matched by [TypeCheckPredicateFour]. */
interface FourthCheckedType

/** Matched by [TypeCheckPredicateFive]. */
interface FifthCheckedType
